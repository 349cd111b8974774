package com.talviza.shared.lettertype;

public final class R {
    private R() {
    }
}
