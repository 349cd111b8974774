/*
 * Keeps the public dashboard screen's composable lambdas and its two previews as single wrapped
 * instances. Each field wraps either a lambda defined at top level in this package or a preview
 * object, using composableLambdaInstance with its own key. All fields are built when the object is
 * first accessed.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each lambda is built once in this object, so every composition reuses the same instance and does
 * not see a new lambda parameter on each pass.
 */
internal object DashboardExposedScreenComposables {
    /**
     * The first argument is the library's group key.
     */
    internal val loginButtonLabel = composableLambdaInstance(1009445369, false, loginButtonLabelContent)

    internal val requirementsTourText = composableLambdaInstance(-876502702, false, requirementsTourTextContent)

    internal val requirementsIcon = composableLambdaInstance(777825586, false, requirementsIconContent)

    internal val filterTourText = composableLambdaInstance(-762875820, false, filterTourTextContent)

    internal val filterIcon = composableLambdaInstance(1970550747, false, filterIconContent)

    internal val closeIcon = composableLambdaInstance(-2013025478, false, closeIconContent)

    internal val openIcon = composableLambdaInstance(-1001065839, false, openIconContent)

    /**
     * The preview objects already implement Function2<Composer, Int, Unit>, so they are wrapped
     * directly.
     */
    internal val dummyStatePreview = composableLambdaInstance(608792725, false, DashboardExposedScreenDummyStatePreview)

    internal val loadingStatePreview = composableLambdaInstance(1257208577, false, DashboardExposedScreenLoadingStatePreview)

}
