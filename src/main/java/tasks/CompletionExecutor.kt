package tasks

import java.util.concurrent.Executor

/**
 * Runs task completion callbacks directly on the thread that completes the task.
 */
internal object CompletionExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
