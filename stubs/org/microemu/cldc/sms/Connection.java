/*
 * Stand-in for the carrier's premium-SMS service behind "sms://" addresses, a billing service.
 * MicroEmulator's Connector loads this class for the sms protocol. It prints the address and text
 * it is handed and answers unpaid: send throws IOException. Only test code sets paid.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    public static boolean paid = false;

    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        address = name.substring("sms://".length());
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            private String text;

            public void setPayloadText(String data) {
                text = data;
            }

            public String getPayloadText() {
                return text;
            }
        };
    }

    public void send(Message msg) throws IOException {
        System.out.println("SMS to " + address + ": " + ((TextMessage) msg).getPayloadText());
        if (!paid) {
            throw new IOException("SMS to " + address + " not paid");
        }
    }

    public Message receive() throws IOException {
        throw new IOException("no messages on client connection sms://" + address);
    }

    public void close() {
    }
}
