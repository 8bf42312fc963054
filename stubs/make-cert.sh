#!/bin/sh
# Makes the https certificate of the stand-in server (stubs.StubServer) with keytool, for every
# name in stubs/hosts: <out>/keystore.jks (key + certificate, for -Dstub.keystore) and
# <out>/truststore.jks (the certificate, for -Djavax.net.ssl.trustStore). Password "changeit".
# Usage: sh stubs/make-cert.sh <output dir>. Does nothing when both exist for the same names.
set -e
out="${1:?usage: make-cert.sh <output dir>}"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
san="ip:127.0.0.1"
for name in $(grep -v '^#' "$here/hosts" | awk '{ for (i = 2; i <= NF; i++) print $i }' | sort -u); do
  san="$san,dns:$name"
done
keystore="$out/keystore.jks"
truststore="$out/truststore.jks"
if [ -f "$keystore" ] && [ -f "$truststore" ] && [ "$(cat "$out/stub-cert.names" 2>/dev/null)" = "$san" ]; then
  exit 0
fi
rm -f "$keystore" "$truststore" "$out/stub-cert.pem"
log="$out/keytool.log"
{
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub.example" \
    -ext "SAN=$san" -keystore "$keystore" -storetype JKS -storepass changeit -keypass changeit &&
  keytool -exportcert -rfc -alias stub -keystore "$keystore" -storepass changeit -file "$out/stub-cert.pem" &&
  keytool -importcert -noprompt -alias stub -file "$out/stub-cert.pem" -keystore "$truststore" \
    -storetype JKS -storepass changeit
} > "$log" 2>&1 || { cat "$log"; exit 1; }
echo "$san" > "$out/stub-cert.names"
