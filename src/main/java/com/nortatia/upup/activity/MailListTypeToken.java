/*
 * Gson TypeToken subclass that carries the generic type List<Mail> at runtime, for parsing a mail
 * list.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Mail;

import java.util.List;

class MailListTypeToken extends TypeToken<List<Mail>> {

    final DirectMessageActivity activity;

    MailListTypeToken(DirectMessageActivity activity) {
        this.activity = activity;
    }
}
