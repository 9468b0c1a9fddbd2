package com.cynono;

/**
 * One static counter per item kind, each starting at 0 and shared for the life of the process.
 */
public class RepeatInfo {
	public static int nHeartRepeatInfo = 0;			// 하트 아이템 반복 횟수
	public static int nMedicineRepeatInfo = 0;		// 의약품 아이템 반복 횟수
	public static int nMachineRepeatInfo = 0;		// 기관총 아이템 반복 횟수
	public static int nShotGunRepeatInfo = 0;		// 샷건 아이템 반복 횟수	
	public static int nRocketRepeatInfo = 0;		// 로켓포 아이템 반복 횟수
	public static int nFlameRepeatInfo = 0;			// 화염방사기 아이템 반복 횟수
	public static int nGrenadeRepeatInfo = 0;		// 수류탄 아이템 반복 횟수
	public static int nRageRepeatInfo = 0;			// 분노 아이템 반복 횟수
	public static int nAirRepeatInfo = 0;			// 잦은 포격 아이템 반복 횟수
}
