/*
 * Runs on the IO dispatcher and assembles the value returned by submitLead. It builds four field
 * objects for first name, last name, email and subject, each given a label from
 * ChatFieldLabelProvider along with an English string, plus a one-entry entity list that pairs
 * each field with a name and carries "LeadId" and "Lead". These are combined with the four
 * identifiers from ChatConfigurationProvider. A child coroutine logs an exception if the final
 * chain runs past one second.
 */
package app.minoza

import com.teldevo.minoza.ChatErrorCategory
import app.errors.logging.logException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dispatchers.IoCoroutineDispatcher
import app.session.SessionProvider

class ChatLeadSubmitter(
    private val chatConfigurationFieldProvider: ChatConfigurationProvider,
    private val chatFieldLabelProvider: ChatFieldLabelProvider,
    private val userSessionInteractor: SessionProvider,
    private val ioDispatcher: IoCoroutineDispatcher
) {
    suspend fun submitLead(): Cd.f_2 = withContext(ioDispatcher.dispatcher()) {
        val firstNameField = ue.b_2.a_2()
            .p(true)
            .n(FIRST_NAME_MAX_LENGTH)
            .l(chatFieldLabelProvider.firstNameLabel, "First Name")
        val lastNameField = ue.b_2.a_2()
            .p(true)
            .n(LAST_NAME_MAX_LENGTH)
            .l(chatFieldLabelProvider.lastNameLabel, "Last Name")
        // Only this field gets the session user's email and the "Email__c" string. The subject
        // field below passes false instead of true and sets no length.
        val emailField = ue.b_2.a_2()
            .p(true)
            .m(userSessionInteractor.getUserEmail())
            .n(EMAIL_MAX_LENGTH)
            .o("Email__c")
            .l(chatFieldLabelProvider.emailLabel, "Email Address")
        val subjectField = ue.b_2.a_2()
            .p(false)
            .l(chatFieldLabelProvider.subjectLabel, "Subject")
        // The same four field objects appear here and in the list passed to c below.
        val entityFieldList = listOf(
            Ud.e.a_2()
                .j(true)
                .i("LeadId")
                .g(
                    Ud.f_2.a_2()
                        .h(true)
                        .i(true)
                        .g(true)
                        .f("FirstName", firstNameField)
                )
                .g(
                    Ud.f_2.a_2()
                        .h(true)
                        .i(true)
                        .g(true)
                        .f("LastName", lastNameField)
                )
                .g(
                    Ud.f_2.a_2()
                        .h(true)
                        .i(true)
                        .g(true)
                        .f("Email", emailField)
                )
                .g(
                    Ud.f_2.a_2()
                        .h(true)
                        .i(true)
                        .g(true)
                        .f("Subject", subjectField)
                )
                .h("Lead")
        )

        // This is read before the watchdog starts, so the resource lookups fall outside its
        // one-second window.
        val configuration = chatConfigurationFieldProvider.buildConfiguration()

        // logs an error if building the configuration hasn't finished after 1000 ms
        val buildCompletedJob = launch {
            // delay is cancellable. If the chain returns at 200 ms, nothing is logged; if it takes
            // 1500 ms, the exception is logged once at 1000 ms and the result is still returned.
            delay(1000)
            logException(
                IllegalStateException(
                    "ChatConfiguration.Builder.build haven't returned after 1000 ms"
                ),
                ChatErrorCategory.configuration,
            )
        }

        // The also step must cancel the watchdog because withContext waits for its children;
        // without it, every call would wait the full second and then log. If the chain throws, the
        // failure cancels the watchdog as well.
        return@withContext configuration
            .let {
                Cd.f_2.b_2(
                    it.organizationId,
                    it.buttonId,
                    it.deploymentId,
                    it.liveAgentPod
                )
            }
            .c(listOf(firstNameField, lastNameField, emailField, subjectField))
            .b(entityFieldList)
            .a()
            .also { buildCompletedJob.cancel() }
    }

    companion object {
        private const val FIRST_NAME_MAX_LENGTH = 96
        private const val LAST_NAME_MAX_LENGTH = 96
        private const val EMAIL_MAX_LENGTH = 32
    }
}
