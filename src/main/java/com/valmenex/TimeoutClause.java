package com.valmenex;

/** The clause object of a select timeout, which a {@link SelectCompletion} selects. */
public final class TimeoutClause {
}
