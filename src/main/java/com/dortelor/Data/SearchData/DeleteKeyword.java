package com.dortelor.Data.SearchData;

/**
 * Body of POST /search/delete. Nothing of it is read.
 */
public class DeleteKeyword {
}
