/*
 * Handles callbacks from the push SDK's PushMessageReceiver base class and keeps no state between
 * calls. The two command overrides read the command name and up to two arguments, then reduce the
 * long result code to -1, 0 or 1. The three message overrides read the message body and pick the
 * first non-empty value among topic, alias and user account. The override that takes a string
 * array passes it straight to the base class.
 */
package com.example.cugxy.vegetationresearch2.logic.broadcast;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void a(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Checking for null and checking the size means a command with zero or one argument gives
        // null for the missing slot instead of throwing. For example, a one-element list sets
        // cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only these six command names go on to the result-code step. Any other command is read
        // and then left alone.
        if ("register".equals(command) || "set-alias".equals(command) || "unset-alias".equals(command)
                || "subscribe-topic".equals(command) || "unsubscibe-topic".equals(command)
                || "accept-time".equals(command)) {
            long resultCode = miPushCommandMessage.getResultCode();
            // Reduces the result code to its sign: -5 gives -1, 0 gives 0, and 200 gives 1.
            int code = resultCode < 0 ? -1 : (resultCode == 0 ? 0 : 1);
        }
    }

    @Override
    public void a(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        // The checks run in the order topic, alias, user account. A message that carries both a
        // topic and an alias is therefore handled by its topic only. TextUtils.isEmpty treats null
        // and an empty string the same way.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            String topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            String alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            String userAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void a(Context context, String[] strings) {
        // Hands the whole array to the base class implementation.
        super.a(context, strings);
    }

    @Override
    public void b(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Unlike the other command override, this one only handles the register command.
        if ("register".equals(command)) {
            long resultCode = miPushCommandMessage.getResultCode();
            int code = resultCode < 0 ? -1 : (resultCode == 0 ? 0 : 1);
        }
    }



    @Override
    public void b(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        // Uses the same order as the other message overrides: topic first, then alias, then user
        // account.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            String topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            String alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            String userAccount = miPushMessage.getUserAccount();
        }

    }

    @Override
    public void d(Context context, MiPushMessage miPushMessage) {


        String content = miPushMessage.getContent(); //获取消息的正文
        // An empty topic and alias with a non-empty user account reaches the last branch; if all
        // three are empty, only the body is read.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            String topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            String alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            String userAccount = miPushMessage.getUserAccount();
        }

    }
}
