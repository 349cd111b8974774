/*
 * Exercises the profile form's use cases against the StubServer that the rule starts for each
 * test. Each test signs an officer in and loads that officer's profile, then validates or submits
 * edited inputs. It checks both the returned Resource and the profile the server stored. The
 * result helper turns each use case's flow into one blocking answer, so the steps run strictly in
 * order.
 */
package com.talviza.shared

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.model.ProfileData
import com.talviza.shared.formprofile.domain.usecase.GetProfileUseCase
import com.talviza.shared.formprofile.domain.usecase.GetReligionOptionsUseCase
import com.talviza.shared.formprofile.domain.usecase.GetSubDistrictsUseCase
import com.talviza.shared.formprofile.domain.usecase.SubmitProfileUseCase
import com.talviza.shared.formprofile.domain.usecase.ValidateAllInputUseCase
import com.talviza.testing.StubServerRule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormProfileTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Blocks until the flow emits something other than Loading and returns that Success or Error;
     * first throws if the flow ends having emitted only Loading.
     */
    private fun <T> Flow<Resource<T>>.result() = runBlocking { first { it !is Resource.Loading } }

    private fun profile(officerId: Int): ProfileData {
        // Has to run before the use case, because the server's profile route answers only a
        // signed-in officer.
        stub.signIn(officerId)
        return GetProfileUseCase()().result().data!!
    }

    /**
     * Returns the profile's input map with each named field replaced by its setValue copy;
     * getValue throws for a key the profile lacks.
     */
    private fun ProfileData.with(vararg values: Pair<FormProfileInputKey, String>) =
        input + values.map { (key, value) -> key to input.getValue(key).setValue(value) }

    @Test
    fun profileIsLoadedWithItsOptionsAndSaved() {
        val profile = profile(officerId = 1)
        assertTrue(profile.active)
        assertTrue(GetReligionOptionsUseCase()().result().data!!.options.any { it.label == "Islam" && it.value == "1" })
        assertEquals(listOf("Pakansari", "Tengah"), GetSubDistrictsUseCase()("1").result().data!!.options.map { it.label })
        val inputs = profile.with(FormProfileInputKey.RT to "007")
        assertTrue(ValidateAllInputUseCase()(inputs).isValid)
        assertTrue(SubmitProfileUseCase()(profile, inputs).result() is Resource.Success)
        // The server keeps profiles under the officer id as a string, and RT is saved under the
        // key rt.
        assertEquals("007", stub.server.state.citizenProfiles.getValue("1")["rt"])
    }

    @Test
    fun blankProfileFailsAtItsFirstEmptyField() {
        val profile = profile(officerId = 2)
        assertFalse(profile.active)
        val result = ValidateAllInputUseCase()(profile.input)
        assertFalse(result.isValid)
        assertEquals(FormProfileInputKey.SUB_DISTRICT, result.errorKey)
        assertEquals(TextValidationType.Required, result.inputs.getValue(FormProfileInputKey.SUB_DISTRICT).validationError)
    }

    @Test
    fun serverFieldErrorsComeBackOnTheirInputs() {
        val profile = profile(officerId = 1)
        // District 2 no longer owns the sub-district of district 1, so the server refuses desa_id,
        // and the test expects that error on the SUB_DISTRICT input.
        val result = SubmitProfileUseCase()(profile, profile.with(FormProfileInputKey.DISTRICT to "2")).result()
        assertTrue(result is Resource.Error)
        assertEquals("Not a sub-district of this district.", result.data!!.input.getValue(FormProfileInputKey.SUB_DISTRICT).errorMessage)
        // The refused submit must leave the stored district unchanged.
        assertEquals("1", stub.server.state.citizenProfiles.getValue("1")["kecamatan_id"])
    }
}
