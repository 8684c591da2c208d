package com.danikula.videocache.file;

/** Part of the videocache stand-in (see HttpProxyCacheServer): names a URL's cached file. */
public interface FileNameGenerator {
    String generate(String url);
}
