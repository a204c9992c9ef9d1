// Working replacement for Fetch2's Request: a URL to download into a file.
package com.tonyodev.fetch2;

public class Request {
    final String url;
    final String file;
    final int id;
    long identifier;
    Priority priority = Priority.NORMAL;
    NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        // The same URL into the same file is the same download.
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
