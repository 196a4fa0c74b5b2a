package com.brilano.simvagascasino;

import android.app.Activity;

/**
 * Stand-in for the game's main activity, which the game's engine fills; the engine is not part of
 * this code.
 */
public class SimVegasCasino extends Activity {
}
