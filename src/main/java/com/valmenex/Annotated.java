/*
 * Declares one method through which an implementer exposes its annotations as a list.
 */
package com.valmenex;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
