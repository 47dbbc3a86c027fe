/*
 * Three service values, with ServiceNone as the no-service case.
 */
package com.seldedex.ma2.common

enum class ServiceType {
    ServiceNone,
    ServiceT,
    ServiceWAON
}
