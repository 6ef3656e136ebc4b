/*
 * Stand-in for the ad SDK's callback from its overlay (the SDK itself can't be had here).
 */
package smapps;

public interface AdCallback {

    void onAdCallBack(int code);
}
