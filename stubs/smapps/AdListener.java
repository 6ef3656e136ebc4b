/*
 * Stand-in for the ad SDK's listener (the SDK itself can't be had here). The SDK calls
 * startMainApp() once its start ad is over and ExisMainApp() once its exit ad is over.
 */
package smapps;

public interface AdListener {

    void startMainApp();

    void ExisMainApp();

    void advertisementsCallBack(int code);
}
