package com.talviza.shared.pdfviewer;

public final class R {
    private R() {
    }
}
