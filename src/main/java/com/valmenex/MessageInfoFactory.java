package com.valmenex;

// Factory that is used to look up message info for a given class.
public interface MessageInfoFactory {
  boolean isSupported(Class clazz);

  /**
   * Pairs with isSupported, which tells whether a class can be looked up here.
   */
  MessageInfo messageInfoFor(Class clazz);

}
