/*
 * Animates a set of float values from start to end values over a fixed duration, using one of six
 * easing curves. A caller advances the tween by calling update with elapsed time and then reads
 * positions. Each update turns the time passed into one eased progress value p, normally from 0 to
 * 1, and applies it to every value. getDataBundle and the Bundle constructor save and restore the
 * timing and the start and end values.
 */
package com.sollarex.bollan.utils;

import android.os.Bundle;

public class Tween {
	// Linear
	public static final int TYPE_EASE_LINEAR = 0;
	// Only accelerating
	public static final int TYPE_EASE_IN = 1;
	// Only decelerating
	public static final int TYPE_EASE_OUT = 2;
	// Accelerating until halfway, then decelerating
	public static final int TYPE_EASE_IN_OUT = 3;
	// Oscillating with exponentially growing amplitude
	public static final int TYPE_ELASTIC_EASE_IN = 4;
	// Oscillating with exponentially decaying amplitude
	public static final int TYPE_ELASTIC_EASE_OUT = 5;

	private static final String TAG = "Tween";
	private static final float PI_D2 = 0.5f * (float) Math.PI;
	private static final float PI_M2 = 2f * (float) Math.PI;
	public float[] starts;
	public float[] ends;
	public float[] positions;
	private int duration;
	private int type = TYPE_EASE_LINEAR;
	public boolean isMotionFinished;
	// the time that the tween has passed so far
	public int passedTime;

	/**
	 * Eased progress from the last update, shared by every value; the easing methods are called
	 * with b = 0 and c = 1 so that p can scale each start-to-end range.
	 */
	private float p = 0f;

	public Tween(Bundle dataBundle) {
		passedTime = 0;
		isMotionFinished = false;

		type = dataBundle.getInt("type");
		duration = dataBundle.getInt("duration");
		passedTime = dataBundle.getInt("passedTime");
		p = dataBundle.getFloat("p");
		int propCount = dataBundle.getInt("propCount");
		starts = new float[propCount];
		ends = new float[propCount];

		for (int i = 0; i < propCount; i++) {
			starts[i] = dataBundle.getFloat("starts" + i);
			ends[i] = dataBundle.getFloat("ends" + i);
		}

		// positions is not saved in the bundle, so after a restore it holds zeros until the next
		// update.
		init();
	}

	public Tween(float[] fromValues, float[] toValues, int tweenDuration,
			int type) {
		passedTime = 0;
		isMotionFinished = false;
		// The arrays are stored by reference, so later changes to the caller's arrays change the
		// tween.
		starts = fromValues;
		ends = toValues;
		duration = tweenDuration;
		this.type = type;

		init();
	}

	public void init() {
		positions = new float[starts.length];
	}

	public Bundle getDataBundle() {
		Bundle dataBundle = new Bundle();

		dataBundle.putInt("type", type);
		dataBundle.putInt("duration", duration);
		dataBundle.putInt("passedTime", passedTime);
		dataBundle.putFloat("p", p);
		// The start count serves for both arrays, so ends must be at least as long as starts.
		dataBundle.putInt("propCount", starts.length);

		for (int i = 0; i < starts.length; i++) {
			dataBundle.putFloat("starts" + i, starts[i]);
		}
		for (int i = 0; i < starts.length; i++) {
			dataBundle.putFloat("ends" + i, ends[i]);
		}

		return dataBundle;
	}

	public void update(int dt) {
		// update the passed time
		passedTime += dt;

		// update the value
		if (passedTime <= duration) {
			switch (type) {
			case TYPE_EASE_LINEAR:
				p = easeLinear(passedTime, 0f, 1f, duration);
				break;

			case TYPE_EASE_IN:
				p = easeIn(passedTime, 0f, 1f, duration);
				break;

			case TYPE_EASE_OUT:
				p = easeOut(passedTime, 0f, 1f, duration);
				break;

			case TYPE_EASE_IN_OUT:
				p = easeInOut(passedTime, 0f, 1f, duration);
				break;

			case TYPE_ELASTIC_EASE_IN:
				p = elasticEaseIn(passedTime, 0f, 1f, duration, 0f, 0f);
				break;

			case TYPE_ELASTIC_EASE_OUT:
				p = elasticEaseOut(passedTime, 0f, 1f, duration, 0f, 0f);
				break;
			}
		} else {
			p = 1f;
			isMotionFinished = true;
		}

		for (int i = 0; i < starts.length; i++) {
			// linear interpolation
			if (starts[i] <= ends[i])
				positions[i] = starts[i] + (ends[i] - starts[i]) * p;
			else
				positions[i] = starts[i] - (starts[i] - ends[i]) * p;
		}
	}

	public float easeLinear(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	public float easeIn(float t, float b, float c, float d) {
		// t becomes the fraction of d, so halfway gives 0.5 * 0.5 = 0.25.
		return c * (t /= d) * t + b;
	}

	public float easeOut(float t, float b, float c, float d) {
		// Halfway gives -(0.5) * (0.5 - 2) = 0.75, which is past the linear value.
		return -c * (t /= d) * (t - 2) + b;
	}

	public float easeInOut(float t, float b, float c, float d) {
		// t is scaled to the range 0 to 2; at 1.5 the second branch gives -(0.5 * -1.5 - 1) / 2 =
		// 0.875.
		if ((t /= d / 2) < 1)
			return c / 2 * t * t + b;
		return -c / 2 * ((--t) * (t - 2) - 1) + b;
	}

	public float elasticEaseIn(float t, float b, float c, float d, float a,
			float p) {
		if (t == 0f)
			return b;
		if ((t /= d) == 1f)
			return b + c;
		// The parameter p hides the progress field. Since update passes 0 for a and p, the period
		// becomes 0.3 * d, a becomes c, and s becomes a quarter period.
		if (p == 0f)
			p = d * 0.3f;

		float s;
		if (a == 0f || a < Math.abs(c)) {
			a = c;
			s = p / 4f;
		} else
			s = p / PI_M2 * (float) Math.asin(c / a);
		return -(a * (float) Math.pow(2D, 10f * (t -= 1f)) * (float) Math
				.sin((t * d - s) * (2 * Math.PI) / p))
				+ b;
	}

	public float elasticEaseOut(float t, float b, float c, float d, float a,
			float p) {
		if (t == 0f)
			return b;
		// The checks for t at 0 and at d return the exact end values, which the oscillating
		// formula would not give.
		if ((t /= d) == 1f)
			return b + c;
		if (p == 0f)
			p = d * 0.3f;
		float s;
		if (a == 0f || a < Math.abs(c)) {
			a = c;
			s = p / 4f;
		} else
			s = p / PI_M2 * (float) Math.asin(c / a);
		return a * (float) Math.pow(2D, -10f * t)
				* (float) Math.sin((t * d - s) * (2 * Math.PI) / p) + c + b;
	}
}
