package kd.bos.logging;

import org.slf4j.Logger;

/** Stand-in for the platform's log, handed on to slf4j. */
public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void error(String message, Throwable e) {
        logger.error(message, e);
    }
}
