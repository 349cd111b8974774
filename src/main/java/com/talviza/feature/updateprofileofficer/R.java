package com.talviza.feature.updateprofileofficer;

public final class R {
    private R() {
    }
}
