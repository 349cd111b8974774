package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each lambda is built once in this object, so every composition reuses the same instance and does
 * not see a new lambda parameter on each pass.
 */
@Suppress("UNCHECKED_CAST")
internal object DashboardExposedScreenSingletons {
    /**
     * The cast turns the library's composable lambda into the plain function type its call site
     * expects. The first argument is the library's group key.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1009445369, false, DashboardExposedScreenLambda1) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-876502702, false, DashboardExposedScreenLambda2) as Function3<BoxScope, Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(777825586, false, DashboardExposedScreenLambda3) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-762875820, false, DashboardExposedScreenLambda4) as Function3<BoxScope, Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1970550747, false, DashboardExposedScreenLambda5) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2013025478, false, DashboardExposedScreenLambda6) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1001065839, false, DashboardExposedScreenLambda7) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(608792725, false, DashboardExposedScreenLambda8) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1257208577, false, DashboardExposedScreenLambda9) as Function2<Composer, Int, Unit>

}
