package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.Color;

/**
 * A scenery element whose colour follows its distance.
 */
public interface Decoration {

	/** Sets the colour the element is drawn with */
	void setColor(Color color);
}
