/*
 * Builds the app's root UI: a themed, shared-transition surface that hosts a navigation graph
 * starting at the splash route. The splash screen asks AppViewModel to check the session, and the
 * resulting isSessionValid value drives a redirect either to the officer home or to the public
 * dashboard. From the dashboard the user can open the requirement-document list or go to login.
 * Login then leads to OTP, or to profile confirmation first. Every navigation except the push to
 * the requirement-files route clears the whole back stack, so Back never returns to an earlier
 * step of the flow.
 */
package com.talviza.app_petugas

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talviza.app_petugas.ui.nav.ConfirmProfileDataRoute
import com.talviza.app_petugas.ui.nav.HomeRoute
import com.talviza.app_petugas.ui.nav.LoginRoute
import com.talviza.app_petugas.ui.nav.OTPRoute
import com.talviza.app_petugas.ui.nav.PublicDashboardRoute
import com.talviza.app_petugas.ui.nav.SimpleRequirementFilesRoute
import com.talviza.app_petugas.ui.nav.SplashScreenRoute
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.login.ui.LoginScreen
import com.talviza.feature.auth.otp.ui.OTPScreen
import com.talviza.feature.confirmprofileofficer.ui.ConfirmProfileOfficerScreen
import com.talviza.feature.dashboard.exposed.ui.DashboardExposedScreen
import com.talviza.feature.dashboard.exposed.ui.DashboardExposedViewModel
import com.talviza.feature.landingpage.ui.splash.MySplashScreen
import com.talviza.feature.requirementdocs.simple.ui.SimpleReqDocList
import com.talviza.feature.requirementdocs.simple.ui.SimpleReqDocViewModel
import com.talviza.homeofficer.HomeOfficerScreen
import org.koin.androidx.compose.koinViewModel

/**
 * The opt-in is required because SharedTransitionLayout and Modifier.sharedElement are
 * experimental Compose animation APIs.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun AppContainer(
    model: AppViewModel = koinViewModel()
) {
    val navController = rememberNavController()

    val state by model.state.collectAsState()
    // Keyed on isSessionValid, so the effect reruns only when that value changes. While it is
    // null, neither branch matches and the splash screen stays visible.
    LaunchedEffect(state.isSessionValid) {
        if (state.isSessionValid == true) {
            navController.navigate(HomeRoute) {
                // Popping up to the graph id inclusively removes every entry, including the splash
                // start destination, so Back from home leaves the app.
                popUpTo(navController.graph.id) { inclusive = true }
            }
        } else if (state.isSessionValid == false) {
            navController.navigate(PublicDashboardRoute) {
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }
    }

    TALVIZATheme {
        // The splash, login and home screens all use the same "logo" shared-content key, which
        // lets the logo animate between them. The key must stay identical in all three places.
        SharedTransitionLayout {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                NavHost(navController, SplashScreenRoute) {
                    // The splash callback does not navigate by itself. It sends CheckSession, and
                    // the LaunchedEffect above navigates once the view model publishes a non-null
                    // isSessionValid.
                    composable<SplashScreenRoute> {
                        MySplashScreen(
                            navigate = { model.doAction(AppUiAction.CheckSession) },
                            modifier = Modifier.sharedElement(
                                rememberSharedContentState("logo"), this@composable
                            )
                        )
                    }
                    // The login screen decides which callback fires. A complete profile goes
                    // straight to OTP, and an incomplete one goes to profile confirmation.
                    composable<LoginRoute> {
                        LoginScreen(
                            userType = UserType.OFFICER,
                            onProfileDataComplete = {
                                navController.navigate(OTPRoute) {
                                    popUpTo(navController.graph.id) { inclusive = true }
                                }
                            },
                            modifier = Modifier.sharedElement(
                                rememberSharedContentState("logo"), this@composable
                            ),
                            onProfileDataIncomplete = {
                                navController.navigate(ConfirmProfileDataRoute) {
                                    popUpTo(navController.graph.id) { inclusive = true }
                                }
                            }
                        )
                    }
                    composable<PublicDashboardRoute> {
                        // The view model is resolved inside this destination, so it belongs to
                        // this back-stack entry. It is dropped when the login navigation pops the
                        // stack.
                        val dashboardModel = koinViewModel<DashboardExposedViewModel>()
                        val dashboardState by dashboardModel.state.collectAsState()

                        DashboardExposedScreen(
                            state = dashboardState,
                            action = dashboardModel::doAction,
                            onLogin = {
                                navController.navigate(LoginRoute) {
                                    popUpTo(navController.graph.id) { inclusive = true }
                                }
                            },
                            onOpenRequirementFiles = {
                                navController.navigate(SimpleRequirementFilesRoute)
                            }
                        )
                    }
                    composable<SimpleRequirementFilesRoute> {
                        val reqDocsViewModel = koinViewModel<SimpleReqDocViewModel>()

                        // The paging flow itself is handed over, and the list is responsible for
                        // collecting it.
                        SimpleReqDocList(
                            data = reqDocsViewModel.pagingFlow,
                            action = { action -> reqDocsViewModel.doAction(action) },
                            onClose = { navController.navigateUp() }
                        )
                    }
                    composable<ConfirmProfileDataRoute> {
                        // An expired token restarts at login with a cleared stack. Completing the
                        // profile continues to OTP, the same target as a complete login.
                        ConfirmProfileOfficerScreen(
                            onTokenExpired = {
                                navController.navigate(LoginRoute) {
                                    popUpTo(navController.graph.id) { inclusive = true }
                                }
                            },
                            onComplete = {
                                navController.navigate(OTPRoute) {
                                    popUpTo(navController.graph.id) { inclusive = true }
                                }
                            }
                        )
                    }
                    composable<OTPRoute> {
                        OTPScreen()
                    }
                    // Home is reached only through the session redirect in the LaunchedEffect
                    // above.
                    composable<HomeRoute> {
                        HomeOfficerScreen(
                            modifier = Modifier.sharedElement(
                                rememberSharedContentState("logo"), this@composable
                            )
                        )
                    }
                }
            }
        }
    }
}
