package com.dortelor.Data.NewsData;

/**
 * Body of POST /user/updateChatSetting. Nothing of it is read.
 */
public class ChatConfigUpdateResult {
}
