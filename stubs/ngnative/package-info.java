/**
 * Stand-ins, for the tests and the example, for the native engine library {@code ngnative} that the SDK's
 * Java layer calls and that is not part of this project: Robolectric shadows of the classes that declare
 * {@code native} methods, sharing one small engine state.
 */
package ngnative;
