package S3

/** An executor of load work. */
interface e_2 : java.util.concurrent.Executor
