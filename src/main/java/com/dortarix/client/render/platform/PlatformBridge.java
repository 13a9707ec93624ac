package com.dortarix.client.render.platform;

import com.dortarix.client.render.config.ClientConfig;

/**
 * The launcher's side of ClientConfig: each platform's launcher binds itself through a subclass.
 */
public abstract class PlatformBridge extends ClientConfig
{
}
