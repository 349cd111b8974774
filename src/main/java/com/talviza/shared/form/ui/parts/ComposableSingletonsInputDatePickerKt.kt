package com.talviza.shared.form.ui.parts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts are unchecked because generic type arguments are erased at runtime. Each declared
 * Function2 or Function3 shape must match its block: Composer plus an Int, with a RowScope
 * receiver first for Function3.
 */
@Suppress("UNCHECKED_CAST")
public object ComposableSingletonsInputDatePickerKt {
	/**
	 * Each instance is built once and then shared, so every composition reuses the same lambda
	 * object. The first argument is the group key, and keys must stay distinct within this object.
	 * Passing false leaves the block untracked, which suits blocks that capture no state.
	 */
	internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
			920724255,
			false,
			InputDatePickerLambda2
		) as Function2<Composer, Int, Unit>
	internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(
			-38710491, false,
			InputDatePickerLambda3
		) as Function2<Composer, Int, Unit>
	internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(
			-620070944, false,
			InputDatePickerLambda4
		) as Function2<Composer, Int, Unit>
	internal val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(
			1572896028, false,
			InputDatePickerLambda5
		) as Function2<Composer, Int, Unit>
	internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(
			1231249175, false,
			InputDatePickerLambda6
		) as Function2<Composer, Int, Unit>
	/**
	 * Function3 entries wrap blocks declared as RowScope extensions, so the RowScope receiver
	 * comes first, before Composer and the Int.
	 */
	internal val lambda_15: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-724894862,
			false,
			InputDatePickerLambda7
		) as Function3<RowScope, Composer, Int, Unit>
	internal val lambda_16: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-900017164,
			false,
			InputDatePickerLambda8
		) as Function3<RowScope, Composer, Int, Unit>
	internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-444886199, false,
			InputDatePickerLambda1) as Function2<Composer, Int, Unit>
	internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
			1604262894,
			false,
			InputDatePickerLambda9
		) as Function2<Composer, Int, Unit>
	internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-540545380,
			false,
			InputDatePickerLambda10
		) as Function3<RowScope, Composer, Int, Unit>
	internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-1023940006,
			false,
			InputDatePickerLambda11
		) as Function3<RowScope, Composer, Int, Unit>
	internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-1808601287,
			false,
			InputDatePickerLambda12
		) as Function3<RowScope, Composer, Int, Unit>
	internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
			1205928639,
			false,
			InputDatePickerLambda13
		) as Function2<Composer, Int, Unit>
	internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
			-250484416,
			false,
			InputDatePickerLambda14
		) as Function2<Composer, Int, Unit>
	internal val lambda_8: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-637392616,
			false,
			InputDatePickerLambda15
		) as Function3<RowScope, Composer, Int, Unit>
	internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
			-1917829986,
			false,
			InputDatePickerLambda16
		) as Function2<Composer, Int, Unit>
}
