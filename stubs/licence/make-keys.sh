#!/bin/sh
# Licence server stand-in: makes, once, in the folder given, its key pair for licensing.example
# (licence.p12) and a trust store that holds its certificate (licence-trust.p12), for the JVM
# that runs the launcher.
set -e
cd "$1"
[ -f licence-trust.p12 ] && exit 0
keytool -genkeypair -alias licence -keyalg RSA -keysize 2048 -validity 3650 -dname CN=licensing.example \
	-ext SAN=dns:licensing.example,dns:localhost -keystore licence.p12 -storetype PKCS12 -storepass changeit
keytool -exportcert -alias licence -keystore licence.p12 -storepass changeit -file licence.crt
keytool -importcert -noprompt -alias licence -file licence.crt -keystore licence-trust.p12 \
	-storetype PKCS12 -storepass changeit
