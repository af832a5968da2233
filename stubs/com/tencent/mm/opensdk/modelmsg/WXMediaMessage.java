package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK: a message to share, with its content object and thumbnail. */
public class WXMediaMessage {

    /** The content of a shared message. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
