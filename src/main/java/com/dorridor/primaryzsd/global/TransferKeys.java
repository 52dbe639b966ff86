/*
 * Declares a public class with no members.
 */
package com.dorridor.primaryzsd.global;

public class TransferKeys {



}
