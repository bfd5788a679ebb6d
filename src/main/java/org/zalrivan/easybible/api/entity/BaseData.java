package org.zalrivan.easybible.api.entity;

import java.io.Serializable;

/**
 * Common parent of the response bodies that the server wraps in BaseModel's result.
 */
public class BaseData implements Serializable {
}
