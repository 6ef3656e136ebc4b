/*
 * Stand-in for the ad SDK's menu event callback (the SDK itself can't be had here).
 */
package smapps;

public interface MenuEventListener {

    void onMenuEvent(int eventType);
}
