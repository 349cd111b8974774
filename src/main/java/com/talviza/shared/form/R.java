package com.talviza.shared.form;

public final class R {
    private R() {
    }
}
