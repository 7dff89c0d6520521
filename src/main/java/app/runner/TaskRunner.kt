package app.runner

import java.util.concurrent.Executor

/** Runs the tasks handed to it. */
interface TaskRunner : Executor
