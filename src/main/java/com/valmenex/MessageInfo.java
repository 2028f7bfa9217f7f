package com.valmenex;

/**
 * The schema information that a MessageInfoFactory looks up for a message class.
 */
public interface MessageInfo {
}
