package com.cynono;

import static org.junit.Assert.*;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	@Test
	public void startShowsTheTitleScreen() {
		Start.launch();
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof HelloWorldLayer);
		String shown = Start.screen();
		for (String part : new String[] {"bg_first.png", "btn_play!.png", "btn_shop.png", "btn_score.png",
				"btn_help.png", "btn_setting.png", "\"iWar!\""})
			assertTrue(part, shown.contains(part));
	}
}
