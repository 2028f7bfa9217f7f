package com.valmenex;

/** A request made for an owner under a name and a number; it builds its result. */
public abstract class BaseRequest {
    public final RequestOwner owner;
    public final String name;
    public final int number;

    public BaseRequest(RequestOwner owner, String name, int number) {
        this.owner = owner;
        this.name = name;
        this.number = number;
    }

    public abstract RequestResult build();

    public abstract BuildResult buildBase();
}
