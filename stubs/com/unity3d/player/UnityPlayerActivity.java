// Stand-in for the Unity engine's player activity, which is not rebuilt here.
package com.unity3d.player;

/**
 * The body is empty, unlike Unity's activity, which creates and shows a UnityPlayer in onCreate.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
