package com.dortelor.Data.NewsData.ChatRoomData;

/**
 * Body of POST user/mute-chat.php. Nothing of it is read.
 */
public class MuteConfigData {
}
