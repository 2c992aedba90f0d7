/*
 * Holds a response's state and message with plain accessors. Both are null until they are set.
 */
package com.daltelor.my_mooc.entity;

/**
 * 服务器返回的状态（result）和消息（message）
 */
public class BaseResponseData {
    private String state;
    private String message;

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
