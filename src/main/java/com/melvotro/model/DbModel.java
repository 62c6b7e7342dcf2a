package com.melvotro.model;

/**
 * A favourite read back from DataDB; it holds the same fields as a search Result.
 */
public class DbModel extends Result {
}
