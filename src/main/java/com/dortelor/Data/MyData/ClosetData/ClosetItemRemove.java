package com.dortelor.Data.MyData.ClosetData;

/**
 * Body of POST /user/storage_delete. Nothing of it is read: a 2xx answer means removed.
 */
public class ClosetItemRemove {
}
