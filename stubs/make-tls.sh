#!/usr/bin/env bash
# Build step run by Maven: makes, once, the replacement server's self-signed certificate for the
# track API's host and the trust store that the test JVM trusts alone (target/tls).
set -eu
dir=target/tls
[ -f $dir/trust.p12 ] && exit 0
mkdir -p $dir
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=api.soundcloud.com \
  -addext subjectAltName=DNS:api.soundcloud.com -keyout $dir/key.pem -out $dir/cert.pem 2>/dev/null
keytool -importcert -noprompt -alias stub-server -file $dir/cert.pem \
  -keystore $dir/trust.p12 -storetype PKCS12 -storepass changeit
