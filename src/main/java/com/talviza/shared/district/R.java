package com.talviza.shared.district;

public final class R {
    private R() {
    }
}
