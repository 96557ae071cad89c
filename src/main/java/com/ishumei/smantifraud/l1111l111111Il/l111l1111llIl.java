/*
 * Handles a config response for its owner l111l1111l1Il. When the response's l1111l111111Il()
 * value is non-null, it is turned into a string, passed with the owner through access$14100 into
 * the owner's field l111l11111Il_2, and saved under key "conf" in the private SharedPreferences
 * file "cloudms.conf". Both methods do the same work; one takes an untyped event and casts it.
 */
package com.ishumei.smantifraud.l1111l111111Il;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置更新监听，并缓存到 cloudms.conf
 */
final class l111l1111llIl implements com.ishumei.smantifraud.l111l1111l1Il.l1111l111111Il.l11l1111lIIl.l111l11111lIl {

    /**
     * The owner whose l111l11111Il_2 field is overwritten on each non-null response.
     */
    private l111l1111l1Il l1111l111111Il;

    private l111l1111llIl(l111l1111l1Il owner) {
        this.l1111l111111Il = owner;
    }

    @Override
    public final void l1111l111111Il(Object event) {
        // Events of any other type throw ClassCastException here.
        com.ishumei.smantifraud.l111l11111Il.l111l11111lIl response = (com.ishumei.smantifraud.l111l11111Il.l111l11111lIl) event;

        if (response.l1111l111111Il() != null){
            String configString = response.l1111l111111Il().toString();

            this.l1111l111111Il.l111l11111Il_2 = l111l1111l1Il.access$14100(this.l1111l111111Il, configString);

            SharedPreferences prefs = com.ishumei.smantifraud.l111l11111lIl.l111l11111Il.l1111l111111Il()
                    .getSharedPreferences("cloudms.conf", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("conf", configString);
            // apply() writes to disk asynchronously, so a read right after sees the new value in
            // memory.
            editor.apply();
        }
    }

    public final void l1111l111111Il(com.ishumei.smantifraud.l111l11111Il.l111l11111lIl response) {
        // A null value leaves both the owner's field and the stored string untouched.
        if (response.l1111l111111Il() == null) {
            return;
        }
        String configString = response.l1111l111111Il().toString();

        this.l1111l111111Il.l111l11111Il_2 = l111l1111l1Il.access$14100(this.l1111l111111Il, configString);

        SharedPreferences prefs = com.ishumei.smantifraud.l111l11111lIl.l111l11111Il.l1111l111111Il()
                .getSharedPreferences("cloudms.conf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("conf", configString);
        editor.apply();
    }
}
