/*
 * Gson TypeToken subclass that carries the generic type List<Message> at runtime, for parsing the
 * notice list.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Message;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<Message>> {

    final DirectMessageActivity activity;

    MessageListTypeToken(DirectMessageActivity activity) {
        this.activity = activity;
    }
}
