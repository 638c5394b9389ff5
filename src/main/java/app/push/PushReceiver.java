/*
 * Routes integer message codes from three entry points to singleton handlers in the core package.
 * handleRemote, handleEvent and handleCommand each use a switch to pick a handler, and every call
 * goes to the shared instance returned by getInstance. The three entry points treat unknown codes
 * differently: handleRemote forwards them under pushAction, while handleEvent and handleCommand
 * drop them. The same numbers 26 to 29 reach onEvent through handleEvent but onLocalEvent through
 * handleCommand. accepts holds the separate flat list of codes the receiver reports as its own.
 */
package app.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import core.ChannelManager;
import core.ConnectionManager;
import core.LanguageUtils;
import core.MessageHandler;
import core.NotificationHandler;
import core.ReportHandler;
import core.RouteManager;
import core.ServiceController;
import core.StatHandler;
import core.TokenHandler;

import util.PushUtils;

import config.ActionPrefix;

import base.BaseReceiver;

import channel.PushChannel;

/**
 * Holds no instance state; every branch delegates at once, so all state lives in the singletons it
 * calls.
 */
public class PushReceiver extends BaseReceiver {

    /**
     * Built once when the class loads. It is both the only registered action and the target of
     * unhandled remote forwards, so changing it changes both.
     */
    public static final String pushAction = ActionPrefix.getPrefix() + "PUSH";

    /**
     * Codes that share a handler, such as 3002 to 3005 and 3303 for ChannelManager, pass what
     * along so that handler can tell them apart.
     */
    @Override
    public void handleRemote(Context context, int what, Bundle data) {
        switch (what) {
            case 3001:
                NotificationHandler.getInstance().handleRemote(context, what, data);
                break;
            case 3002:
            case 3003:
            case 3004:
            case 3005:
                ChannelManager.getInstance().handleRemote(context, what, data);
                break;
            case 3006:
                // ServiceController gets no code here, so 3006 is the only remote code that can
                // reach it.
                ServiceController.getInstance().handleRemote(context, data);
                break;
            case 3011:
            case 3012:
            case 3013:
            case 3014:
            case 3015:
            case 3016:
                StatHandler.getInstance().handleRemote(context, what, data);
                break;
            case 3017:
            case 3018:
            case 3019:
                TokenHandler.getInstance().handleRemote(context, what, data);
                break;
            case 3021:
                // 3021 and 3022 reach different MessageHandler methods, and neither receives the
                // code.
                MessageHandler.getInstance().onMessage(context, data);
                break;
            case 3022:
                MessageHandler.getInstance().onMessageAck(context, data);
                break;
            case 3023:
                ReportHandler.getInstance().handleRemote(context, what, data);
                break;
            case 3303:
                ChannelManager.getInstance().handleRemote(context, what, data);
                break;
            default:
                // Unlisted remote codes are not dropped: they are forwarded with the original code
                // and bundle under pushAction.
                PushUtils.forward(context, pushAction, what, data);
                break;
        }
    }

    @Override
    public String getName() {
        return PushChannel.NAME;
    }

    @Override
    public String[] getActions() {
        // A new array is built on each call, so a caller that changes it does not change what
        // later callers get.
        return new String[]{pushAction};
    }

    @Override
    public void handleEvent(Context context, int msg, Bundle data) {
        // Only 26 to 29 do anything here; each maps to one handler's onEvent, and any other code
        // is ignored.
        switch (msg) {
            case 26:
                ReportHandler.getInstance().onEvent(context, data);
                break;
            case 27:
                MessageHandler.getInstance().onEvent(context, data);
                break;
            case 28:
                StatHandler.getInstance().onEvent(context, data);
                break;
            case 29:
                TokenHandler.getInstance().onEvent(context, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCommand(Context context, int msg, Bundle data) {
        // There is no default branch, so a code with no case does nothing.
        switch (msg) {
            case 3796:
                // A null bundle skips the language branch entirely.
                if (data != null) {
                    String language = data.getString("set_user_language");
                    // TextUtils.equals counts two nulls as equal. If the stored language is "en"
                    // and the bundle says "en", nothing happens. A missing key gives null, which
                    // differs from a non-null stored language and is passed to setLanguage as it
                    // is.
                    if (!TextUtils.equals(language, LanguageUtils.getLanguage(context))) {
                        LanguageUtils.setLanguage(context, language);
                        // The refresh runs only after setLanguage has been called, and only when
                        // the value changed.
                        ServiceController.getInstance().refresh(context);
                    }
                }
                break;
            case 3978:
                ReportHandler.getInstance().handleCommand(context, msg, data);
                break;
            case 3979:
                MessageHandler.getInstance().onUpdate(context, data);
                break;
            case 59:
                ChannelManager.getInstance().onReceipt(context, data);
                break;
            case 3:
                RouteManager.getInstance().route(context, data);
                break;
            case 2001:
                // The clear happens before code 3879 is sent, with no bundle.
                MessageHandler.getInstance().clear(context);
                PushUtils.send(context, 3879, null);
                break;
            case 2997:
                ServiceController.getInstance().updateState(context, 0);
                break;
            case 2999:
                // The order is reset, then refresh, then a state update to 2. These are three
                // separate calls on two singletons.
                MessageHandler.getInstance().reset(context);
                ServiceController.getInstance().refresh(context);
                ServiceController.getInstance().updateState(context, 2);
                break;
            case 3999:
                NotificationHandler.getInstance().handleCommand(context, msg, data);
                break;
            case 3981:
            case 3982:
            case 3983:
                TokenHandler.getInstance().handleCommand(context, msg, data);
                break;
            case 3984:
            case 3985:
            case 3986:
            case 3987:
            case 3988:
            case 3989:
                StatHandler.getInstance().handleCommand(context, msg, data);
                break;
            case 26:
                ReportHandler.getInstance().onLocalEvent(context, data);
                break;
            case 27:
                MessageHandler.getInstance().onLocalEvent(context, data);
                break;
            case 28:
                StatHandler.getInstance().onLocalEvent(context, data);
                break;
            case 29:
                TokenHandler.getInstance().onLocalEvent(context, data);
                break;
            case 1995:
                // The disconnect runs before the state is set to 1. 1994 connects but does not
                // update the state.
                ConnectionManager.getInstance().disconnect(context);
                ServiceController.getInstance().updateState(context, 1);
                break;
            case 1996:
                // 1996 and 1997 each pass a different code on with a null bundle and touch no
                // handler.
                PushUtils.send(context, 2993, null);
                break;
            case 1997:
                PushUtils.send(context, 2994, null);
                break;
            case 1994:
                ConnectionManager.getInstance().connect(context);
                break;
            case 3995:
            case 3996:
            case 3997:
                // The code is passed through so ChannelManager can tell 3995, 3996 and 3997 apart.
                ChannelManager.getInstance().handleCommand(context, msg, data);
                break;
            case 3998:
                // Updates the state first, then lets the channel handle the command too
                ServiceController.getInstance().updateState(context, 3);
                ChannelManager.getInstance().handleCommand(context, msg, data);
                break;
            case 3896:
                // 3894 to 3896 call separate ChannelManager methods, so the code itself is not
                // passed.
                ChannelManager.getInstance().query(context, data);
                break;
            case 3895:
                ChannelManager.getInstance().unsubscribe(context, data);
                break;
            case 3894:
                ChannelManager.getInstance().subscribe(context, data);
                break;
            case 3899:
                // Each of 3899 and 3898 sends one code, then posts another, both with null data.
                PushUtils.send(context, 2996, null);
                PushUtils.post(context, 3102, null);
                break;
            case 3898:
                PushUtils.send(context, 2995, null);
                PushUtils.post(context, 3103, null);
                break;
            case 3897:
                NotificationHandler.getInstance().update(context, data);
                break;
            case 3892:
                // Each code from 3884 to 3893 that has a case maps to one ServiceController
                // method. resume, pause, start and stop take no bundle, and the others receive
                // data unchanged.
                ServiceController.getInstance().resume(context);
                break;
            case 3891:
                ServiceController.getInstance().applySchedule(context, data);
                break;
            case 3890:
                ServiceController.getInstance().pause(context);
                break;
            case 3888:
                ServiceController.getInstance().applyConfig(context, data);
                break;
            case 3884:
                ServiceController.getInstance().start(context);
                break;
            case 3885:
                ServiceController.getInstance().configure(context, data);
                break;
            case 3886:
                ServiceController.getInstance().stop(context);
                break;
            case 3887:
                ServiceController.getInstance().applySettings(context, data);
                break;
            case 3889:
                ServiceController.getInstance().applyOptions(context, data);
                break;
            case 3893:
                ServiceController.getInstance().applyFilter(context, data);
                break;
        }
    }

    @Override
    public short getVersion() {
        // A constant returned as a short; it does not depend on context.
        return 1;
    }

    @Override
    public String getVersionKey() {
        // A fixed key string, paired with getVersion by the base class contract.
        return "sdk_ver";
    }

    @Override
    public int getType() {
        // Always 2 for this receiver.
        return 2;
    }

    @Override
    public boolean isEnabled() {
        // Never disabled; there is no condition to check.
        return true;
    }

    @Override
    public boolean accepts(int what) {
        // A code is accepted only if it is listed here. This is independent of which dispatch
        // method would act on it, so adding a case to a dispatch switch does not by itself make
        // accepts return true for that code.
        switch (what) {
            case 3:
            case 26:
            case 27:
            case 28:
            case 29:
            case 59:
            case 1994:
            case 1995:
            case 1996:
            case 1997:
            case 2001:
            case 2999:
            case 3001:
            case 3002:
            case 3003:
            case 3004:
            case 3005:
            case 3006:
            case 3011:
            case 3012:
            case 3013:
            case 3014:
            case 3015:
            case 3016:
            case 3017:
            case 3018:
            case 3019:
            case 3021:
            case 3022:
            case 3023:
            case 3102:
            case 3103:
            case 3303:
            case 3796:
            case 3797:
            case 3798:
            case 3880:
            case 3881:
            case 3882:
            case 3883:
            case 3884:
            case 3885:
            case 3886:
            case 3887:
            case 3888:
            case 3889:
            case 3890:
            case 3891:
            case 3892:
            case 3893:
            case 3894:
            case 3895:
            case 3896:
            case 3897:
            case 3898:
            case 3899:
            case 3978:
            case 3979:
            case 3981:
            case 3982:
            case 3983:
            case 3984:
            case 3985:
            case 3986:
            case 3987:
            case 3988:
            case 3989:
            case 3994:
            case 3995:
            case 3996:
            case 3997:
            case 3998:
            case 3999:
                return true;
            default:
                return false;
        }
    }
}
