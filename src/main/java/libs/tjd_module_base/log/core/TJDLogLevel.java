/*
 * Android log levels that TJDLog can route its messages to.
 */
package libs.tjd_module_base.log.core;

/**
 * 控制台log打印等级
 */

public enum TJDLogLevel {

    LEVEL_Verbose,

    LEVEL_Debug,

    LEVEL_Info,

    LEVEL_Warn,

    LEVEL_Error

}
