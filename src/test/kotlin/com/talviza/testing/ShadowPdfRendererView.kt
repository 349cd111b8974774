/*
 * Replaces PdfRendererView under Robolectric, so that showing a file only records it in a shared
 * list that tests can read.
 */
package com.talviza.testing

import com.rajat.pdfviewer.PdfRendererView
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Robolectric has no PDF renderer (android.graphics.pdf needs the device's native library), so the
 * viewer only notes which file it was given to show.
 */
@Implements(PdfRendererView::class)
class ShadowPdfRendererView : ShadowViewGroup() {
    @Implementation
    fun initWithFile(file: File) {
        // shown lives in the companion object, and nothing here clears it, so its entries build up
        // across tests in one JVM.
        shown += file
    }

    companion object {
        val shown = mutableListOf<File>()
    }
}
