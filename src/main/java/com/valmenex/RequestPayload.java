package com.valmenex;

/** The payload of a {@link DataRequest}. */
public class RequestPayload {
}
